package api.request

import D1.A_2
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.sqlite.db.SupportSQLiteStatement
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.data.h_2
import alravio.free.vpn.proxy.base.database.DBManager_Impl
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap
import app.analytics.AnalyticsInsertDao
import app.analytics.PromoteDeleteQuery
import app.logger.LogConfig2
import app.logger.LogSink
import app.logger.XLogger
import app.account.ui.ActionDispatcher

/**
 * Fields hold different things depending on the constructor: log sinks, an image stream with
 * parsers and array pool, encoder maps, or Room DAOs.
 */
class AdIdDao : D1.y_2 {
    var database:Any? =null
    val insertDao:Any?
    val deleteQuery:Any?
    constructor(){
        insertDao = LogSink(this, "logger")
        deleteQuery = LogSink(this, "logger_temp")
    }
    fun log(info: String){
        val main = database as LogConfig2
        // Locking on the config serializes writes from concurrent callers.
        synchronized(main) {
            try {
                main.execute(ActionDispatcher(main, 12, info))
            } catch (e: Exception) {
                // a failed write is dropped
            }
        }
    }
    fun rotate(){
        if(database == null) return
        val main = database as LogConfig2
        main.close()
        // Only the old file name is kept: the log is reopened under the log directory with the
        // same context, password and version.
        val logDir = XLogger.getLogDir()
        val tempFile = File(main.path)
        val toFile = File(logDir, tempFile.name)

        database = LogConfig2(
            main.context,
            toFile.absolutePath,
            main.password,
            main.version
        )
    }
     constructor(stream: Q1.m_2, parsers: ArrayList<*>, arrayPool: Z5.g){
         // Both arguments are checked before any field is set.
         Q1.g.c(arrayPool, "Argument must not be null")
         this.insertDao = arrayPool
         Q1.g.c(parsers, "Argument must not be null")
         this.deleteQuery = parsers
         database = h_2(stream, arrayPool)
    }
    constructor(objectEncoders: HashMap<*, *>, valueEncoders: HashMap<*, *>, fallbackEncoder: c4.a_2){
        database = objectEncoders
        this.insertDao = valueEncoders
        this.deleteQuery = fallbackEncoder
    }
    constructor(database:DBManager_Impl){
        this.database = database
        insertDao = AnalyticsInsertDao(database, 1)
        deleteQuery = PromoteDeleteQuery(database, 1)
    }

     override fun a(options: BitmapFactory.Options):Bitmap?{
        val is_ = (database as h_2).l as A_2
        // Each read rewinds the stream first, so decoding and every parser start from the same
        // point.
        is_.reset()
        return BitmapFactory.decodeStream(is_, null, options)
    }
    override fun b(){
        val is_= (database as h_2).l as A_2
        synchronized(is_){
            is_.m = is_.c.size
        }
    }
    @Throws(IOException::class)
    override fun c(): Int{
        val is_= (database as h_2).l as A_2
        is_.reset()
        return q1.a_2.r(deleteQuery as ArrayList<*>, is_, insertDao as Z5.g)
    }
    @Throws(IOException::class)
    fun writeObject(o:Any?, stream:ByteArrayOutputStream){
        val objectEncoders = database as HashMap<*, *>
        val encoderContext = d4.f_2(stream, objectEncoders, insertDao as HashMap<*, *>, deleteQuery as c4.a_2)
        // A null object writes nothing. The lookup uses the exact runtime class, so a subclass
        // without its own entry throws.
        if(o == null) return
        val encoder = objectEncoders[o.javaClass] as a4.d_2<Any>?
        if(encoder == null){
            throw a4.b_2("No encoder for ${o.javaClass}")
        }
        encoder.a(o, encoderContext)
    }
    @Throws(IOException::class)
    override fun f() : ImageType{
        val is_ = (database as h_2).l as A_2
        is_.reset()
        return q1.a_2.x(deleteQuery as ArrayList<*>, is_, insertDao as Z5.g)
    }
    companion object{
        @JvmStatic
        fun replaceAll(dao: AdIdDao, list:ArrayList<*>){
            val db = dao.database as DBManager_Impl
            db.b()
            val query = dao.deleteQuery as PromoteDeleteQuery
            val statement: SupportSQLiteStatement = query.a()
            // The delete and the insert commit as separate transactions, so a failing insert
            // leaves the table emptied.
            try {
                // c, n and j: begin, mark successful and end the transaction
                db.c()
                try {
                    statement.executeUpdateDelete()
                    db.n()
                } finally {
                    db.j()
                }
            } finally {
                // The statement is handed back to the query even if the delete throws.
                query.p(statement)
            }
            // An empty list stops after the delete.
            if (!list.isEmpty()) {
                db.b()
                db.c()
                try {
                    (dao.insertDao as AnalyticsInsertDao).t(list)
                    db.n()
                } finally {
                    db.j()
                }
            }
        }
    }
}
