/*
 * Holds a user's profile summary: avatar and nickname strings, two int counters for learning days
 * and learning numbers, a rank kept as text and an invitation code. Every accessor reads or writes
 * its field directly, with no validation.
 */
package com.evdevia.englishab.bean.oldbeans;

public class UserDataBean {
    private String avatar;
    private String nickName;
    /**
     * Both counters are plain ints that default to 0; nothing here rejects negative values.
     */
    private int learnDays;
    private int learnNumbers;
    /**
     * The rank is a String, so it is kept as given and must be parsed before any numeric
     * comparison.
     */
    private String ranks;
    private String myInvitationCode;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLearnDays() {
        return learnDays;
    }

    public void setLearnDays(int learnDays) {
        this.learnDays = learnDays;
    }

    public int getLearnNumbers() {
        return learnNumbers;
    }

    public void setLearnNumbers(int learnNumbers) {
        this.learnNumbers = learnNumbers;
    }

    public String getRanks() {
        return ranks;
    }

    public void setRanks(String ranks) {
        this.ranks = ranks;
    }

    public String getMyInvitationCode() {
        return myInvitationCode;
    }

    public void setMyInvitationCode(String myInvitationCode) {
        this.myInvitationCode = myInvitationCode;
    }
}
