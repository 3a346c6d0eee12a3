/*
 * Keeps the six values of one custom date as strings, exactly as given and with no parsing or
 * validation, in public fields that stay mutable after construction.
 */
package app.agenda;

/**
 * One date with its own schedule, as the custom-dates list shows it: the date ("dd-MM-yyyy"),
 * its title ("Lunes 05-03-2025"), the opening hours, the slot length and the clients per slot.
 */
public class CustomDate {
	public String date, title, startTime, endTime, interval, clients;

	public CustomDate(String date, String title, String startTime, String endTime, String interval, String clients) {
		this.date = date;
		this.title = title;
		this.startTime = startTime;
		this.endTime = endTime;
		this.interval = interval;
		this.clients = clients;
	}
}
