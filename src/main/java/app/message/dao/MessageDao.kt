/*
 * Stores and reads message entities through an ORMLite DAO obtained from DatabaseHelper, always
 * filtered by the logged-in user's username. The DAO is fetched once in init and fetched again
 * lazily by getDao if that failed, and every public method reaches the database through getDao
 * while holding the instance lock. Messages are split into type "4" and all other types, which are
 * paged ten at a time newest first and counted when unread, and a raw update marks them read. SQL
 * failures are caught and reported by logging or a printed stack trace, and the caller gets null,
 * an empty list, zero or nothing instead of an exception.
 */
package app.message.dao

import android.text.TextUtils
import app.fee.config.UserSession
import app.push.db.DatabaseHelper
import app.log.Logger
import com.lanvalor.busineeslib.network.bean.BaseMessageEntity
import com.j256.ormlite.dao.Dao
import java.sql.SQLException

class MessageDao {

    /**
     * Stays null when the DatabaseHelper instance is null or the DAO lookup throws, and in that
     * case every method below turns into a no-op.
     */
    private var dao: Dao<BaseMessageEntity, *>? = null

    init {
        try {
            dao = DatabaseHelper.instance?.getCachedDao(
                BaseMessageEntity::class.java,
                DatabaseHelper.KEY_MESSAGE_DAO
            ) as Dao<BaseMessageEntity, *>?
        } catch (ex: SQLException) {
            Logger.log(TAG, "dao创建失败")
        }
    }

    /**
     * Retries the lookup on each call while the cached DAO is still null, so a failure in init can
     * recover later.
     */
    private fun getDao(): Dao<BaseMessageEntity, *>? {
        if (dao == null) {
            try {
                dao = DatabaseHelper.instance?.getCachedDao(
                    BaseMessageEntity::class.java,
                    DatabaseHelper.KEY_MESSAGE_DAO
                ) as Dao<BaseMessageEntity, *>?
            } catch (ex: SQLException) {
                Logger.log(TAG, "dao创建失败")
            }
        }
        return dao
    }

    /**
     * 插入一条数据
     */
    @Synchronized
    fun insert(data: BaseMessageEntity): BaseMessageEntity? {
        try {
            Logger.log(TAG, data.toString())
            // createIfNotExists inserts only when no row with the same id exists, and otherwise
            // returns the stored row without changing it.
            return getDao()?.createIfNotExists(data)
        } catch (ex: SQLException) {
            ex.printStackTrace()
            Logger.log(TAG, "数据添加失败")
        }
        // Reached when the insert throws, and the caller then gets null.
        return null
    }

    /**
     * 查询登录用户type为"4"的消息，每次最多10条
     */
    @Synchronized
    fun queryByUserIdType4(createTime: String?): List<*>? {
        var list: List<*>? = null
        try {
            val dao = getDao()
            if (dao != null) {
                // An empty or null createTime returns the ten newest rows. Passing the creatTime
                // of the last row already shown returns the next ten strictly older rows, which
                // gives paging.
                list = if (TextUtils.isEmpty(createTime)) {
                    dao.queryBuilder()
                        ?.orderBy("creatTime", false)
                        ?.limit(10L)
                        ?.where()
                        ?.eq("userid", UserSession.getInstance().getLoginInfo().username)
                        ?.and()
                        ?.eq("type", "4")
                        ?.query()
                } else {
                    dao.queryBuilder()
                        ?.orderBy("creatTime", false)
                        ?.limit(10L)
                        ?.where()
                        ?.eq("userid", UserSession.getInstance().getLoginInfo().username)
                        ?.and()
                        ?.eq("type", "4")
                        ?.and()
                        ?.lt("creatTime", createTime)
                        ?.query()
                }
                Logger.log(TAG, "queryByUserId,list=" + (list?.toString() ?: "null"))
            }
        } catch (e: SQLException) {
            // A database error gives an empty list, while an unavailable DAO leaves the result
            // null, so callers must handle both cases.
            list = ArrayList<BaseMessageEntity>()
            Logger.log(TAG, "e=" + e.message)
        }
        return list
    }

    /**
     * 查询普通消息（type != "4"）
     */
    @Synchronized
    fun queryByUserIdExcludingType4(createTime: String?): List<*>? {
        // Same paging as the type "4" query, but it keeps every row whose type is not "4".
        var list: List<*>? = null
        try {
            val dao = getDao()
            if (dao != null) {
                list = if (TextUtils.isEmpty(createTime)) {
                    dao.queryBuilder()
                        ?.orderBy("creatTime", false)
                        ?.limit(10L)
                        ?.where()
                        ?.eq("userid", UserSession.getInstance().getLoginInfo().username)
                        ?.and()
                        ?.ne("type", "4")
                        ?.query()
                } else {
                    dao.queryBuilder()
                        ?.orderBy("creatTime", false)
                        ?.limit(10L)
                        ?.where()
                        ?.eq("userid", UserSession.getInstance().getLoginInfo().username)
                        ?.and()
                        ?.ne("type", "4")
                        ?.and()
                        ?.lt("creatTime", createTime)
                        ?.query()
                }
                Logger.log(TAG, "queryByUserId,list=" + (list?.toString() ?: "null"))
            }
        } catch (e: SQLException) {
            list = ArrayList<BaseMessageEntity>()
            Logger.log(TAG, "e=" + e.message)
        }
        return list
    }

    @Synchronized
    fun countUnreadType4(): Long {
        try {
            val builder = getDao()?.queryBuilder()
            builder?.where()
                ?.eq("userid", UserSession.getInstance().getLoginInfo().username)
                ?.and()
                ?.eq("readStatues", BaseMessageEntity.READ_STATUES_UNREAD)
                ?.and()
                ?.eq("type", "4")
                ?.query()
            // countOf counts with the where clause built on this same builder, so the filter set
            // above applies to the count.
            return builder?.countOf() ?: 0L
        } catch (e: SQLException) {
            Logger.log(TAG, "e=" + e.message)
        }
        return 0;
    }

    /**
     * Counts unread messages of every type, so it should equal the sum of the other two counts.
     */
    @Synchronized
    fun countUnread(): Long {
        try {
            val builder = getDao()?.queryBuilder()
            builder?.where()
                ?.eq("userid", UserSession.getInstance().getLoginInfo().username)
                ?.and()
                ?.eq("readStatues", BaseMessageEntity.READ_STATUES_UNREAD)
                ?.query()
            return builder?.countOf() ?: 0L
        } catch (e: SQLException) {
            Logger.log(TAG, "e=" + e.message)
        }
        return 0;
    }

    /**
     * Counts unread messages whose type is anything but "4".
     */
    @Synchronized
    fun countUnreadExcludingType4(): Long {
        try {
            val builder = getDao()?.queryBuilder()
            builder?.where()
                ?.eq("userid", UserSession.getInstance().getLoginInfo().username)
                ?.and()
                ?.eq("readStatues", BaseMessageEntity.READ_STATUES_UNREAD)
                ?.and()
                ?.ne("type", "4")
                ?.query()
            return builder?.countOf() ?: 0L
        } catch (e: SQLException) {
            Logger.log(TAG, "e=" + e.message)
        }
        return 0
    }

    /**
     * Inserts the entity, or updates the stored row that has the same id.
     */
    @Synchronized
    fun saveOrUpdate(entity: BaseMessageEntity?) {
        try {
            getDao()?.createOrUpdate(entity)
        } catch (e: SQLException) {
            Logger.log(TAG, "e=" + e.message)
        }
    }

    @Synchronized
    fun markAllRead() {
        try {
            // userid is bound as an argument instead of being formatted into the SQL
            getDao()?.executeRaw(
                " update message set readStatues='1' where readStatues='0' and userid=?",
                UserSession.getInstance().getLoginInfo().username
            )
        } catch (e: SQLException) {
            // Failures are only printed and not logged, so the caller cannot tell that nothing was
            // marked read.
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "MessageDao"
    }
}
