/*
 * Holds one catalog entry as an ActiveAndroid model saved in "cataLog_table" with "_id" as its key
 * column, and as a Serializable so it can ride in a Bundle. Seven string fields and one boolean
 * are plain columns reached through getters and setters. ColumnItem reuses this exact shape under
 * its own table.
 */
package com.ellafen.party.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

@Table(name = "cataLog_table", id = "_id")
public class CataLogItem extends Model implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable only while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;
    /**
     * With no name given, ActiveAndroid names each column after its field.
     */
    @Column
    private String REDIRECTURL;

    @Column
    private String SUMMARY;
    @Column
    private String TITLE;
    @Column
    private String LOGO;
    @Column
    private String ID;
    @Column
    private String PUBLISHDATE;
    @Column
    private String CATALOGID;
    /**
     * The only non-string column; it defaults to false on a new object.
     */
    @Column
    private boolean SHORTTITLE;

    public String getCATALOGID() {
        return CATALOGID;
    }

    public void setCATALOGID(String cATALOGID) {
        CATALOGID = cATALOGID;
    }

    public String getSUMMARY() {
        return SUMMARY;
    }

    public void setSUMMARY(String sUMMARY) {
        SUMMARY = sUMMARY;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public String getLOGO() {
        return LOGO;
    }

    public void setLOGO(String lOGO) {
        LOGO = lOGO;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getPUBLISHDATE() {
        return PUBLISHDATE;
    }

    public void setPUBLISHDATE(String pUBLISHDATE) {
        PUBLISHDATE = pUBLISHDATE;
    }

    public boolean isSHORTTITLE() {
        return SHORTTITLE;
    }

    public void setSHORTTITLE(boolean sHORTTITLE) {
        SHORTTITLE = sHORTTITLE;
    }

    public String getREDIRECTURL() {
        return REDIRECTURL;
    }

    public void setREDIRECTURL(String rEDIRECTURL) {
        REDIRECTURL = rEDIRECTURL;
    }

    @Override
    public String toString() {
        // CATALOGID comes first; with PUBLISHDATE "d" and SHORTTITLE false the tail reads
        // "PUBLISHDATE=dSHORTTITLE=falseREDIRECTURL=...]".
        return "CataLogItem [CATALOGID=" + CATALOGID
                + ", SUMMARY=" + SUMMARY + ", TITLE=" + TITLE
                + ", LOGO=" + LOGO + ", ID=" + ID + ", PUBLISHDATE="
                + PUBLISHDATE+"SHORTTITLE="
                + SHORTTITLE+"REDIRECTURL="+this.REDIRECTURL+"]";
    }

}
