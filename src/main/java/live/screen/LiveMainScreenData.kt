/*
 * Mutable holder pairing two string identifiers with an integer camera status.
 */
package live.screen

data class LiveMainScreenData(
    var userId:String,
    var uid:String,
    var cameraStatus:Int)
