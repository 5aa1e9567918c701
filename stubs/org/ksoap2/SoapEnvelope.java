// Replacement for ksoap2, which no registry serves: a small SOAP 1.1 client
// (see serialization/SoapSerializationEnvelope.java and transport/HttpTransportSE.java).
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    //what the server answered: the response element, or a SoapFault
    public Object bodyIn;

    //what is sent: the method element
    public Object bodyOut;

    /**
     * The version is ignored, where ksoap2 switches to the SOAP 1.2 namespaces for VER12.
     */
    public SoapEnvelope(int version) {
    }
}
