/*
 * Holds one cash movement for display; the constructor keeps only the id, amount, concept and
 * date, ignores the other arguments, and starts operation at 0.
 */
package app.britetix;

public class BriteTixItem {
    public int id;
    public float importe;
    public String concept;
    public String fecha;
    public int operation;

    public BriteTixItem(int id, int establecimientoId, float importe, String concept, String fecha, int usuarioId, String propieda, int relativo, int relatid, int pacientes_id) {
        this.id = id;
        this.importe = importe;
        this.concept = concept;
        this.fecha = fecha;
        this.operation = 0;
    }
}
