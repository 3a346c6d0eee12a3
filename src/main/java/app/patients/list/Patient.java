/*
 * Mutable data holder for one patient. PatientListFragment fills it from a server row, and the
 * list adapters read it to set the name, icons and selection state.
 */
package app.patients.list;

public class Patient {

    public int patientId;
    public String lastName;
    public String firstName;
    public String document;
    public String reminder;
    // 1 = el paciente acepto recibir mensajes de wsp
    public int whatsappEnabled;
    // cantidad de archivos adjuntos
    public int attachmentCount;
    // 1 = está seleccionado
    public int selected;

    /**
     * establishmentId and accountId are accepted but not stored. reminder starts empty and the
     * three int flags start at 0; callers set them after construction.
     */
    public Patient(int patientId, int establishmentId, int accountId, String lastName, String firstName, String document) {
        this.patientId = patientId;
        this.lastName = lastName;
        this.firstName = firstName;
        this.document = document;
        this.reminder = "";
        this.whatsappEnabled = 0;
        this.attachmentCount = 0;
        this.selected = 0;
    }
}
