package com.valrevan.immediateposition.data.entity.message;

/**
 * One platform notice from userMsgDigest/getAllByPage.do. primaryKind picks the notice kind
 * (2 custom reminder, 3 maintenance, 4 renewal, 5 traffic, 6 feedback reply); exData carries
 * kind-specific extra text.
 */
public class PlatformInformBean {

    private String detailId;
    private int primaryKind;
    private int minorKind;
    private String title;
    private String exData;
    private String createUTCTime;
    private boolean readFlag;

    public String getDetailId() {
        return detailId;
    }

    public int getPrimaryKind() {
        return primaryKind;
    }

    public int getMinorKind() {
        return minorKind;
    }

    public String getTitle() {
        return title;
    }

    public String getExData() {
        return exData;
    }

    public String getCreateUTCTime() {
        return createUTCTime;
    }

    public boolean isReadFlag() {
        return readFlag;
    }

    public void setReadFlag(boolean readFlag) {
        this.readFlag = readFlag;
    }
}
