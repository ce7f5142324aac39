// Stand-in for LitePal's model base class: save() inserts the row the first time, then updates it.
package org.litepal.crud

import org.litepal.LitePal

abstract class LitePalSupport {
    /** Row id; 0 until saved or read. */
    @Transient internal var baseObjId = 0L

    fun save(): Boolean {
        val table = LitePal.table(javaClass)
        val values = LitePal.values(this)
        if (baseObjId > 0) return LitePal.db.update(table, values, "id = ?", arrayOf(baseObjId.toString())) > 0
        baseObjId = LitePal.db.insert(table, null, values)
        return baseObjId > 0
    }
}
