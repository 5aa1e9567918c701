// Replacement for ksoap2 (see SoapEnvelope.java): a soap:Fault that the server answered.
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

    /**
     * Only a message is kept, unlike ksoap2, whose fault also has faultcode and faultstring
     * fields.
     */
    public SoapFault(String message) {
        super(message);
    }
}
