/*
 * Describes one message record with two jobs at once: Gson fills it from JSON through the
 * SerializedName keys, and ORMLite stores it in the message table through the DatabaseField
 * annotations. A field must carry both annotations to survive a round trip through the local
 * database. toString prints every instance field for logging.
 */
package com.lanvalor.busineeslib.network.bean;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 消息共有的
 *
 */
@DatabaseTable(tableName = "message")
public class BaseMessageEntity extends BaseRequest {

    /**
     * 已读
     */
    public static int READ_STATUES_READED = 1;
    /**
     * 没读
     */
    public static int READ_STATUES_UNREAD = 0;

    /**
     * ORMLite treats this as a generated key, so the local row key comes from the database on
     * insert rather than from whatever id the JSON held.
     */
    @DatabaseField(generatedId = true)
    @SerializedName("id")
    public long id;

    @DatabaseField
    @SerializedName("messageId")
    public String messageId;

    @DatabaseField
    @SerializedName("type")
    public String type;

    @DatabaseField
    @SerializedName("subType")
    public String subType;

    /**
     * ORMLite names the column after the Java field creatTime, while JSON uses createtime, so
     * search for both spellings when tracing this value.
     */
    @DatabaseField
    @SerializedName("createtime")
    public String creatTime;

    @DatabaseField
    @SerializedName("endtTime")
    public String endtTime;

    @DatabaseField
    @SerializedName("title")
    public String title;

    @DatabaseField
    @SerializedName("traceInfo")
    public String traceInfo;

    @DatabaseField
    @SerializedName("receiverId")
    public String receiverId;

    @DatabaseField
    @SerializedName("content")
    public  String content;

    /**
     * Holds 1 for read and 0 for unread, per the class constants; the initial 0 means a record
     * built in code counts as unread until set otherwise.
     */
    @DatabaseField
    @SerializedName("readStatues")
    public int readStatues = BaseMessageEntity.READ_STATUES_UNREAD;

    @DatabaseField
    @SerializedName("fromUser")
    public String fromUser;

    @DatabaseField
    @SerializedName("toUserName")
    public String toUserName;

    @DatabaseField
    @SerializedName("ext")
    public String ext;

    @DatabaseField
    @SerializedName("statues")
    public String statues;

    /**
     * 图片地址
     */
    @DatabaseField
    @SerializedName("bannerImage")
    public String bannerImage;
    /**
     * 副标题
     */
    @DatabaseField
    @SerializedName("subTitle")
    public String subTitle;

    /**
     * 消息跳转
     */
    @DatabaseField
    @SerializedName("bannerId")
    public long bannerId;

    /**
     * This field and pushDate lack DatabaseField, so ORMLite leaves them out of the message table
     * and both read back as 0 from the database.
     */
    @SerializedName("statisticsDate")
    public long statisticsDate;
    @SerializedName("pushDate")
    public long pushDate;

    /**
     * String fields are printed inside single quotes and numbers bare; a null string prints as
     * null between the quotes.
     */
    @Override
    public String toString() {
        return "BaseMessageEntity{" +
                "id=" + id +
                ", messageId='" + messageId + '\'' +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", creatTime='" + creatTime + '\'' +
                ", endtTime='" + endtTime + '\'' +
                ", title='" + title + '\'' +
                ", traceInfo='" + traceInfo + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", content='" + content + '\'' +
                ", readStatues=" + readStatues +
                ", fromUser='" + fromUser + '\'' +
                ", toUserName='" + toUserName + '\'' +
                ", ext='" + ext + '\'' +
                ", statues='" + statues + '\'' +
                ", bannerImage='" + bannerImage + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", bannerId=" + bannerId +
                ", statisticsDate=" + statisticsDate +
                ", pushDate=" + pushDate +
                '}';
    }
}
