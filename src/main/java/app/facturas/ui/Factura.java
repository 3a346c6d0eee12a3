/*
 * Holds one invoice row: an integer code, plus name, date and amount kept as strings for display.
 */
package app.facturas.ui;

public class Factura{
    public int codigo;
    public String nombre;
    public String fecha;
    public String importe;

    public Factura(int codigo, String nombre, String fecha, String importe) {
        this.codigo = codigo;
        this.nombre = nombre;
        this.fecha = fecha;
        this.importe = importe;
    }

}
