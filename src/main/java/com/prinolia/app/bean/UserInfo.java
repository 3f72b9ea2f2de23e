/*
 * Holds one user's account, login, WeChat, VIP, payment and balance data as public fields, with
 * plain getters and setters over them. An instance can be built empty, from every value through
 * the long constructor, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor
 * must list the same 35 values in the same order and types; studyCardTime is the one field left
 * out, so a parceled copy holds 0 there. isVIP, isVip, isPayPass and getShowName derive status and
 * display answers from the raw string and int fields.
 */
package com.prinolia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UserInfo implements Parcelable {
    public String openid;
    /**
     * Starts false on a new instance; when parceled it travels as a single byte, 1 for true and 0
     * for false.
     */
    public boolean isBindPhone = false;
    public String userid;
    public String mobile;
    public String nickname;
    public String tokenCode;
    public long createtime;
    public int logindevice;
    public String wxname;
    public String wxportrait;
    public String checksts;
    public long logints;
    public int autologin;
    public String auths;
    public String email;
    public String userno;
    public String datainfo;
    public String avatar;
    public String vstatus;//vip状态 0：未开通 1：开通中
    public String vstart;//是否开通vip,1：是 0:不是
    public String vend;
    public String vipno;
    public String tokenInfo;
    public String smscode;
    public String opassword;
    public String name;//用户姓名
    public int state;//用户状态
    public int type;//用户类型
    public int ispush;
    public int role;//用户角色
    public String password;
    public int catpoint;//用户猫币
    public int isPay;//0：未设置支付密码 1:已设置
    public String registerUrl;//注册协议地址
    /**
     * Kept as a float, so it is written with writeFloat and read with readFloat, and amounts carry
     * float precision rather than exact decimals.
     */
    public float balance;//余额
    public long studyCardTime;//学习卡的更新时间，不写入Parcel

    /**
     * Leaves every field at its default (null strings, 0 numbers, false isBindPhone), so
     * getShowName returns "" until a name field is set.
     */
    public UserInfo() {
    }

    /**
     * Mirrors writeToParcel: each read takes the next value of the matching type, so this order
     * must stay identical to the writes. The isBindPhone byte maps any non-zero value to true, and
     * studyCardTime is not read, so it keeps its default of 0.
     */
    protected UserInfo(Parcel in) {
        this.openid = in.readString();
        this.isBindPhone = in.readByte() != 0;
        this.userid = in.readString();
        this.mobile = in.readString();
        this.nickname = in.readString();
        this.tokenCode = in.readString();
        this.createtime = in.readLong();
        this.logindevice = in.readInt();
        this.wxname = in.readString();
        this.wxportrait = in.readString();
        this.checksts = in.readString();
        this.logints = in.readLong();
        this.autologin = in.readInt();
        this.auths = in.readString();
        this.email = in.readString();
        this.userno = in.readString();
        this.datainfo = in.readString();
        this.avatar = in.readString();
        this.vstatus = in.readString();
        this.vstart = in.readString();
        this.vend = in.readString();
        this.vipno = in.readString();
        this.tokenInfo = in.readString();
        this.smscode = in.readString();
        this.opassword = in.readString();
        this.name = in.readString();
        this.state = in.readInt();
        this.type = in.readInt();
        this.ispush = in.readInt();
        this.role = in.readInt();
        this.password = in.readString();
        this.catpoint = in.readInt();
        this.isPay = in.readInt();
        this.registerUrl = in.readString();
        this.balance= in.readFloat();
    }

    /**
     * Static CREATOR that the Android framework looks up to rebuild UserInfo objects and arrays
     * from a Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    /**
     * Reads vstatus, not vstart, and is true only for the exact string "1"; "0", null or any other
     * text give false, since "1".equals(null) is false.
     */
    public boolean isVIP () {
        return "1".equals(vstatus);
    }

    /**
     * Same test as isVIP but against vstart, so the two can differ: vstatus "1" with vstart "0"
     * makes isVIP true and isVip false.
     */
    public boolean isVip() {
        return "1".equals(vstart);
    }

    /**
     * Returns the first non-empty value of nickname, name and mobile, where TextUtils.isEmpty
     * treats null and "" alike. For example, nickname null, name "" and mobile set returns the
     * mobile; all three empty returns "" rather than null.
     */
    public String getShowName() {
        if (!TextUtils.isEmpty(nickname)) return nickname;
        if (!TextUtils.isEmpty(name)) return name;
        if (!TextUtils.isEmpty(mobile)) return mobile;
        return "";
    }

    /**
     * Assigns every field one to one, including studyCardTime, which otherwise only its setter
     * assigns; parameters follow the field order, so balance and studyCardTime come last.
     */
    public UserInfo(String openid, boolean isBindPhone, String userid, String mobile, String nickname, String tokenCode, long createtime, int logindevice, String wxname, String wxportrait, String checksts, long logints, int autologin, String auths, String email, String userno, String datainfo, String avatar, String vstatus, String vstart, String vend, String vipno, String tokenInfo, String smscode, String opassword, String name, int state, int type, int ispush, int role, String password, int catpoint, int isPay, String registerUrl,float balance, long studyCardTime) {
        this.openid = openid;
        this.isBindPhone = isBindPhone;
        this.userid = userid;
        this.mobile = mobile;
        this.nickname = nickname;
        this.tokenCode = tokenCode;
        this.createtime = createtime;
        this.logindevice = logindevice;
        this.wxname = wxname;
        this.wxportrait = wxportrait;
        this.checksts = checksts;
        this.logints = logints;
        this.autologin = autologin;
        this.auths = auths;
        this.email = email;
        this.userno = userno;
        this.datainfo = datainfo;
        this.avatar = avatar;
        this.vstatus = vstatus;
        this.vstart = vstart;
        this.vend = vend;
        this.vipno = vipno;
        this.tokenInfo = tokenInfo;
        this.smscode = smscode;
        this.opassword = opassword;
        this.name = name;
        this.state = state;
        this.type = type;
        this.ispush = ispush;
        this.role = role;
        this.password = password;
        this.catpoint = catpoint;
        this.isPay = isPay;
        this.registerUrl = registerUrl;
        this.balance = balance;
        this.studyCardTime = studyCardTime;

    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public boolean getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTokenCode() {
        return tokenCode;
    }

    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getLogindevice() {
        return logindevice;
    }

    public void setLogindevice(int logindevice) {
        this.logindevice = logindevice;
    }

    public String getWxname() {
        return wxname;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    public String getWxportrait() {
        return wxportrait;
    }

    public void setWxportrait(String wxportrait) {
        this.wxportrait = wxportrait;
    }

    public String getChecksts() {
        return checksts;
    }

    public void setChecksts(String checksts) {
        this.checksts = checksts;
    }

    public long getLogints() {
        return logints;
    }

    public void setLogints(long logints) {
        this.logints = logints;
    }

    public int getAutologin() {
        return autologin;
    }

    public void setAutologin(int autologin) {
        this.autologin = autologin;
    }

    public String getAuths() {
        return auths;
    }

    public void setAuths(String auths) {
        this.auths = auths;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserno() {
        return userno;
    }

    public void setUserno(String userno) {
        this.userno = userno;
    }

    public String getDatainfo() {
        return datainfo;
    }

    public void setDatainfo(String datainfo) {
        this.datainfo = datainfo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVstatus() {
        return vstatus;
    }

    public void setVstatus(String vstatus) {
        this.vstatus = vstatus;
    }

    public String getVstart() {
        return vstart;
    }

    public void setVstart(String vstart) {
        this.vstart = vstart;
    }

    public String getVend() {
        return vend;
    }

    public void setVend(String vend) {
        this.vend = vend;
    }

    public String getVipno() {
        return vipno;
    }

    public void setVipno(String vipno) {
        this.vipno = vipno;
    }

    public String getTokenInfo() {
        return tokenInfo;
    }

    public void setTokenInfo(String tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public String getOpassword() {
        return opassword;
    }

    public void setOpassword(String opassword) {
        this.opassword = opassword;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIspush() {
        return ispush;
    }

    public void setIspush(int ispush) {
        this.ispush = ispush;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCatpoint() {
        return catpoint;
    }

    public void setCatpoint(int catpoint) {
        this.catpoint = catpoint;
    }

    public int getIsPay() {
        return isPay;
    }

    /**
     * Turns the int flag into a boolean: only 1 counts as set, so 0 and any other value return
     * false.
     */
    public boolean isPayPass() {
        return isPay == 1;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    /**
     * Returns 0 because no field is a file descriptor; strings and numbers need no special
     * marshalling flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.openid);
        dest.writeByte((byte) (this.isBindPhone ? 1 : 0));
        dest.writeString(this.userid);
        dest.writeString(this.mobile);
        dest.writeString(this.nickname);
        dest.writeString(this.tokenCode);
        dest.writeLong(this.createtime);
        dest.writeInt(this.logindevice);
        dest.writeString(this.wxname);
        dest.writeString(this.wxportrait);
        dest.writeString(this.checksts);
        dest.writeLong(this.logints);
        dest.writeInt(this.autologin);
        dest.writeString(this.auths);
        dest.writeString(this.email);
        dest.writeString(this.userno);
        dest.writeString(this.datainfo);
        dest.writeString(this.avatar);
        dest.writeString(this.vstatus);
        dest.writeString(this.vstart);
        dest.writeString(this.vend);
        dest.writeString(this.vipno);
        dest.writeString(this.tokenInfo);
        dest.writeString(this.smscode);
        dest.writeString(this.opassword);
        dest.writeString(this.name);
        dest.writeInt(this.state);
        dest.writeInt(this.type);
        dest.writeInt(this.ispush);
        dest.writeInt(this.role);
        dest.writeString(this.password);
        dest.writeInt(this.catpoint);
        dest.writeInt(this.isPay);
        dest.writeString(this.registerUrl);
        dest.writeFloat(this.balance);
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    /**
     * After a Parcel round trip this returns 0, because only the full constructor and
     * setStudyCardTime assign the field.
     */
    public long getStudyCardTime() {
        return studyCardTime;
    }

    public void setStudyCardTime(long studyCardTime) {
        this.studyCardTime = studyCardTime;
    }
}
