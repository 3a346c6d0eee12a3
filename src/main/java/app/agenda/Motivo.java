/*
 * A plain record of the settings MotivoAdapter displays: days, duration, cost, deposit, mode,
 * charge rule and visibility.
 */
package app.agenda;

public class Motivo {
    public int id;
    public String nombre;
    public String notas;
    public String detalle;
    public String dias;
    public String costo;
    public String senia;
    public int duracion;
    public int modalidad;
    public int visible;
    public int cobro;

    /**
     * Fields not passed in get defaults the adapter can render. dias "" shows an empty day list,
     * duracion 1 shows "2 Turnos", and costo and senia show "$0".
     */
    public Motivo(int id, String nombre, int visible) {
        this.id = id;
        this.nombre = nombre;
        this.visible = visible;
        this.senia = "0";
        this.duracion = 1;
        this.dias = "";
        this.costo = "0";
        this.cobro = 0;
        this.modalidad = 0;
        this.notas = "";
        this.detalle = "";
    }
}
