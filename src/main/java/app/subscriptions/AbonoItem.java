/*
 * Plain mutable record shared by both lists: costo, abonoLimiteDeTurnos and cantidadTurnos are
 * kept as the strings received, while abonoId, activo, deben and totalAbonados stay ints.
 */
package app.subscriptions;

/**
 * One row of ListaAbonos (an abono) or ListaAbonados (a subscriber of an abono), as the server
 * sends it.
 */
public class AbonoItem {
    public int abonoId;
    public int activo;
    public int deben;
    public int totalAbonados;
    public String nombre;
    public String costo;
    public String abonoLimiteDeTurnos;
    public String cantidadTurnos;

    /**
     * The four ints come first and then the four strings, in the same order as the fields; nothing
     * is checked or converted.
     */
    public AbonoItem(int abonoId, int activo, int deben, int totalAbonados, String nombre, String costo,
                     String abonoLimiteDeTurnos, String cantidadTurnos) {
        this.abonoId = abonoId;
        this.activo = activo;
        this.deben = deben;
        this.totalAbonados = totalAbonados;
        this.nombre = nombre;
        this.costo = costo;
        this.abonoLimiteDeTurnos = abonoLimiteDeTurnos;
        this.cantidadTurnos = cantidadTurnos;
    }
}
