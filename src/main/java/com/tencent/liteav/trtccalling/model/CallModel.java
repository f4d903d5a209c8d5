/*
 * Call event record extending CallingModel with call type, sponsor, member user IDs, group, role,
 * float flag, message and a code starting at 0.
 */
package com.tencent.liteav.trtccalling.model;

import com.tencent.liteav.trtccalling.TUICalling;

import java.util.Arrays;

public class CallModel extends CallingModel{
    public TUICalling.Type type;
    public String      sponsorID;
    public boolean     isFromGroup;
    public String[]    userIDs;
    public String      groupID;
    public TUICalling.Role   role;
    public boolean     isFromFloat;
    public String      msg;
    public int         code = 0;

    @Override
    public String toString() {
        // Includes the inherited data and time fields; Arrays.toString prints the user IDs element
        // by element, or "null" when the array is unset.
        return "CallModel{" +
                "type=" + type +
                ", sponsorID='" + sponsorID + '\'' +
                ", isFromGroup=" + isFromGroup +
                ", userIDs=" + Arrays.toString(userIDs) +
                ", groupID='" + groupID + '\'' +
                ", role=" + role +
                ", isFromFloat=" + isFromFloat +
                ", msg='" + msg + '\'' +
                ", code=" + code +
                ", data='" + data + '\'' +
                ", time=" + time +
                '}';
    }
}
