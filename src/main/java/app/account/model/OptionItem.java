/*
 * A mutable record of a title, url and kind, created with visible set to 1 and state set to 0.
 */
package app.account.model;

public class OptionItem {

    public String title;
    public String url;
    public int kind;
    public int visible;
    public int state;

    public OptionItem(String title, String url, int kind) {
        this.title = title;
        this.url = url;
        this.kind = kind;
        this.visible = 1;
        this.state = 0;
    }
}
