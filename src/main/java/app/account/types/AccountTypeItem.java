/*
 * Label-and-number pair for spinner adapters, which show whatever toString returns, and here that
 * is the label.
 */
package app.account.types;

/**
 * A spinner entry: the text shown and the number behind it (agenda, account type, professional,
 * motivo or "cuando" scope). The callers read that number under several names, all the same value.
 */
public class AccountTypeItem {
    public final String text;
    public final int id;
    public final int value;
    public final int motivoId;
    public final int professionalId;

    public AccountTypeItem(CharSequence text, int id) {
        // A null label is stored as "", so toString never returns null, and the single id is
        // copied into all four number fields.
        this.text = text == null ? "" : text.toString();
        this.id = id;
        this.value = id;
        this.motivoId = id;
        this.professionalId = id;
    }

    @Override
    public String toString() {
        return text;
    }
}
