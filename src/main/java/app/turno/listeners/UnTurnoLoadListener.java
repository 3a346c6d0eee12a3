package app.turno.listeners;

import com.evnoro.evnoro.Turno.unTurno;

import g.c.b.q_2;

import org.json.JSONObject;

/**
 * Passes a non-null JSON response to unTurno.showAlertMessages. A null response is ignored.
 */
public class UnTurnoLoadListener implements q_2.b {

    public final unTurno turno;

    public UnTurnoLoadListener(unTurno turno)
    {
        this.turno = turno;
    }

    @Override
    public void a(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        if (jsonObject!= null) {
            unTurno.showAlertMessages(turno, jsonObject);
        }

    }

}
