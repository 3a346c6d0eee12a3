/*
 * Holds one announcement's title, text, highlighted flag and mensajeId in public mutable fields,
 * which the constructor sets once without any checks.
 */
package app.account.model;

/**
 * One system announcement of MensajesSistema; highlighted is the server's "leido" flag.
 */
public class MensajeEntry {

    public String title;
    public String text;
    public int highlighted;
    public int mensajeId;

    public MensajeEntry(String title, String text, int highlighted, int mensajeId) {
        this.title = title;
        this.text = text;
        this.highlighted = highlighted;
        this.mensajeId = mensajeId;
    }
}
