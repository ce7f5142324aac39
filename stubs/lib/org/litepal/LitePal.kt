// Stand-in for LitePal: one SQLite file "litepal.db", a table per model class (its simple name
// lower-cased; an id plus one column per declared field), rows read back onto new instances.
package org.litepal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.litepal.crud.LitePalSupport
import java.lang.reflect.Field
import java.lang.reflect.Modifier

object LitePal {
    internal lateinit var db: SQLiteDatabase
    private val created = HashSet<Class<*>>()

    @JvmStatic fun initialize(context: Context) {
        db = object : SQLiteOpenHelper(context.applicationContext, "litepal.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {}
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }.writableDatabase
        created.clear()
    }

    /** conditions[0] is a where clause with `?` placeholders, the rest are its arguments. */
    @JvmStatic fun where(vararg conditions: String) = FluentQuery(conditions[0], conditions.copyOfRange(1, conditions.size))

    /**
     * Only fields declared on the model class itself become columns in this stub; LitePal also
     * maps supported fields inherited from a model's superclasses.
     */
    private fun columns(cls: Class<*>): List<Field> = cls.declaredFields
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }

    /** The table of [cls], created on first use. */
    internal fun table(cls: Class<*>): String {
        val name = cls.simpleName.lowercase()
        if (created.add(cls)) db.execSQL("CREATE TABLE IF NOT EXISTS $name (id INTEGER PRIMARY KEY AUTOINCREMENT" +
            columns(cls).joinToString("") { ", ${it.name} ${sqlType(it.type)}" } + ")")
        return name
    }

    /**
     * Unsupported field types throw here, whereas LitePal leaves fields it cannot map out of the
     * table.
     */
    private fun sqlType(type: Class<*>) = when (type.name) {
        "java.lang.String" -> "TEXT"
        "int", "long", "boolean" -> "INTEGER"
        "float", "double" -> "REAL"
        else -> throw IllegalArgumentException("Unsupported column type ${type.name}")
    }

    internal fun values(model: Any) = ContentValues().apply {
        for (f in columns(model.javaClass)) when (val v = f.get(model)) {
            null -> putNull(f.name)
            is String -> put(f.name, v)
            is Int -> put(f.name, v)
            is Long -> put(f.name, v)
            is Boolean -> put(f.name, v)
            is Float -> put(f.name, v)
            is Double -> put(f.name, v)
        }
    }

    internal fun <T> read(c: Cursor, cls: Class<T>): T {
        val model = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        for (f in columns(cls)) {
            val i = c.getColumnIndexOrThrow(f.name)
            f.set(model, when (f.type.name) {
                "int" -> c.getInt(i)
                "long" -> c.getLong(i)
                "boolean" -> c.getInt(i) != 0
                "float" -> c.getFloat(i)
                "double" -> c.getDouble(i)
                else -> c.getString(i)
            })
        }
        (model as? LitePalSupport)?.baseObjId = c.getLong(c.getColumnIndexOrThrow("id"))
        return model
    }
}

class FluentQuery internal constructor(private val where: String, private val args: Array<out String>) {
    /** The first matching row (lowest id), or null. */
    fun <T> findFirst(modelClass: Class<T>): T? =
        LitePal.db.query(LitePal.table(modelClass), null, where, args, null, null, "id", "1").use { c ->
            if (c.moveToFirst()) LitePal.read(c, modelClass) else null
        }
}
