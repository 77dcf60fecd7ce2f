/*
 * Describes one row of a settings list: a type code from the five constants 1 to 5, a left title
 * and an optional right title, all changeable after construction.
 */
package com.meldenix.model.me;

public class SettingBean {
   public static final int SETTING_CACHE =1;
    public static final int SETTING_UPDATE=2;

    public static final int SETTING_WX=3;

    public static final int SETTING_MESSAGE=4;

    public static final int SETTING_ABOUT=5;

    /**
     * A plain int, so nothing here stops a value outside the five constants.
     */
    private  int type;
    private String leftTitle;
    private  String rightTitle;

    /**
     * Leaves rightTitle null, so code showing the right title must handle null.
     */
    public SettingBean(String leftTitle, int type) {
        this.type = type;
        this.leftTitle = leftTitle;
    }

    public SettingBean(String leftTitle, int type,String rightTitle) {
        this.rightTitle = rightTitle;
        this.type = type;
        this.leftTitle = leftTitle;
    }

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public int getType() {
        return type;
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public void setType(int type) {
        this.type = type;
    }
}
