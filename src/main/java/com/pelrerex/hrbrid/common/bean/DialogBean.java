/*
 * Carries the texts for DialogUtil.showUnifiedDialog: a title, a body and the left and right
 * button captions. Unset fields stay null. CommonDialog hides the title when it is null or empty,
 * but sets the content and the captions exactly as given.
 */
package com.pelrerex.hrbrid.common.bean;

public class DialogBean {
    private String title;
    private String content;
    private String btnLeftName;
    private String btnRightName;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnLeftName() {
        return btnLeftName;
    }

    public void setBtnLeftName(String btnLeftName) {
        this.btnLeftName = btnLeftName;
    }

    public String getBtnRightName() {
        return btnRightName;
    }

    public void setBtnRightName(String btnRightName) {
        this.btnRightName = btnRightName;
    }
}
