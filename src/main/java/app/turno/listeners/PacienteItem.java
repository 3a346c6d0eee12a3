package app.turno.listeners;

import android.text.Html;

/**
 * clave is fixed at construction, while texto and motivoId stay mutable.
 */
public class PacienteItem {
    public final String clave;

    public String texto;

    public int motivoId;

    public PacienteItem(String clave, String texto, int motivoId)
    {
        this.clave = clave;
        this.texto = texto;
        this.motivoId = motivoId;
    }

    /**
     * Resolves HTML in texto, so "a &amp; b" becomes "a & b".
     */
    public String getTextoPlano()
    {

        return Html.fromHtml(texto).toString();
    }

}
