/*
 * Reads a two-level problem-type tree: response maps "data" to ItemBean entries. Each entry has
 * its own id, name, parentId and weight plus a "children" list of Children of the same shape.
 */
package com.lanvalor.busineeslib.network.bean.fix;

import com.lanvalor.busineeslib.base.BaseRequest;
import com.lanvalor.busineeslib.base.SimpleResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FixAddProblemListEntity extends BaseRequest {

    public static class response extends SimpleResponse {

        @SerializedName("data")
        public List<ItemBean> Datalist;

    }

    public static class ItemBean implements Serializable{

        /**
         * Children must stay Serializable, because Java serialization of an ItemBean also writes
         * every element of this list.
         */
        @SerializedName("children")
        public List<Children> children;

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("parentId")
        public String parentId;

        @SerializedName("weight")
        public int weight;



    }

    public static class Children implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("parentId")
        public String parentId;

        @SerializedName("weight")
        public int weight;

        /**
         * Has no key annotation, so unless the server sends "isSelect" it starts false after
         * parsing.
         */
        public boolean isSelect;


    }

}
