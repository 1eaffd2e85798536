package storage

import com.dornemex.eas.eclite.model.Me

/**
 * The signed-in user's store of colleagues (inner persons), file "persons_<user id>.db"; another
 * user signing in gets their own file.
 */
object PersonStore {

    private var helper: Database.Helper? = null
    private var store: Database? = null

    @JvmStatic
    fun getInstance(): PersonStore = this

    @JvmStatic
    val database: Database
        @Synchronized get() {
            val name = "persons_" + (Me.get().id ?: "") + ".db"
            val current = helper
            if (current == null || current.getName() != name) {
                current?.close()
                val opened = Database.Helper(name)
                helper = opened
                store = Database(opened.writableDatabase)
            }
            return store!!
        }
}
