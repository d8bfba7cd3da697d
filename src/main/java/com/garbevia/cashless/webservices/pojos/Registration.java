/*
 * Mutable holder that groups one Wristband, Patron, PatronLoadedFunds and OpenLoopRegistration
 * under a single object, with a plain getter and setter for each field. Nothing is checked or
 * copied: setters store the given reference as is.
 */
package com.garbevia.cashless.webservices.pojos;

import com.garbevia.cashless.models.OpenLoopRegistration;

public class Registration {

    /**
     * None of these fields has an initializer, so each stays null until its setter is called.
     */
    private Wristband wristband;
	private Patron patron;
	private PatronLoadedFunds patronLoadedFunds;
    private OpenLoopRegistration openLoopRegistration;

	public Wristband getWristband() {
		return wristband;
	}

	public void setWristband(Wristband wristband) {
		this.wristband = wristband;
	}

	public Patron getPatron() {
		return patron;
	}

	public void setPatron(Patron patron) {
		this.patron = patron;
	}

	public PatronLoadedFunds getPatronLoadedFunds() {
		return patronLoadedFunds;
	}

	public void setPatronLoadedFunds(PatronLoadedFunds patronLoadedFunds) {
		this.patronLoadedFunds = patronLoadedFunds;
	}

    public OpenLoopRegistration getOpenLoopRegistration() {
        return openLoopRegistration;
    }

    public void setOpenLoopRegistration(OpenLoopRegistration openLoopRegistration) {
        this.openLoopRegistration = openLoopRegistration;
    }
}
