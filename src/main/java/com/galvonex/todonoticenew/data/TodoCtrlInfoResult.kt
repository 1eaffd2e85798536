/*
 * Holds the service-control record parsed from the getCtrlInfo reply and judges whether that
 * service can be used right now.
 */
package com.galvonex.todonoticenew.data

import androidx.annotation.Keep

@Keep
data class TodoCtrlInfoResult(val serviceId: String,
                              val state: Int, val feeState: Int,
                              val beginDate: String,
                              val endDate: String,
                              val serverDate: String,
                              val totalNum: Int){

     fun isServiceValid(): Boolean{
          if(state != 1){
               return false
          }
          // Dates compare as strings, so this check is lexicographic. A serverDate equal to either
          // bound still passes.
          if(serverDate > endDate || serverDate < beginDate){
               return false
          }
          if(feeState <= 2){
               return false
          }
          return true
     }

}
