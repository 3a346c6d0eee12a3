/*
 * Mutable record of one attachment; the four getters return fields unchanged under the names that
 * the list row and the opener use.
 */
package app.patient.ui;

/**
 * One attachment of a patient, as archivosAdjuntos reads it from the feed: the row shows the file
 * name as title and the detail as text; tipo 1 is a PDF, anything else an image at archivourl.
 */
public class AdjuntoItem {
    public int archivoId, pacienteId, establecimientoId, tipo, disponibleDescarga;
    public String fecha, detalle, nombre, archivourl;

    /**
     * The parameter order differs from the field order: fecha, detalle and nombre come between
     * establecimientoId and tipo, so positional calls must follow this signature.
     */
    public AdjuntoItem(int archivoId, int pacienteId, int establecimientoId, String fecha, String detalle, String nombre,
                       int tipo, int disponibleDescarga, String archivourl) {
        this.archivoId = archivoId;
        this.pacienteId = pacienteId;
        this.establecimientoId = establecimientoId;
        this.fecha = fecha;
        this.detalle = detalle;
        this.nombre = nombre;
        this.tipo = tipo;
        this.disponibleDescarga = disponibleDescarga;
        this.archivourl = archivourl;
    }

    public int getFileType() {
        return tipo;
    }

    public String getUrl() {
        return archivourl;
    }

    public String getTitle() {
        return nombre;
    }

    public String getText() {
        return detalle;
    }
}
