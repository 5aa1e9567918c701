// Replacement for ksoap2 (see ../SoapEnvelope.java): writes the request's Body and reads the answer's.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {

    //.NET (asmx) services want the properties in the method's namespace
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    //the first property of the answer (the .NET <Method>Result); a soap:Fault is thrown
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        // With several properties only the first comes back, where ksoap2 returns a Vector of all
        // of them.
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public void write(XmlSerializer xml) throws IOException {
        SoapObject method = (SoapObject) bodyOut;
        String propertyNamespace = dotNet ? method.getNamespace() : "";
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", ENV);
        xml.setPrefix("n0", method.getNamespace());
        xml.startTag(ENV, "Envelope").startTag(ENV, "Body").startTag(method.getNamespace(), method.getName());
        for (int i = 0; i < method.getPropertyCount(); i++) {
            xml.startTag(propertyNamespace, method.getPropertyName(i))
                    .text(String.valueOf(method.getProperty(i)))
                    .endTag(propertyNamespace, method.getPropertyName(i));
        }
        xml.endTag(method.getNamespace(), method.getName()).endTag(ENV, "Body").endTag(ENV, "Envelope");
        xml.endDocument();
    }

    //the parser namespace-aware, at the start of the answer
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        while (parser.next() != XmlPullParser.START_TAG || !"Body".equals(parser.getName())) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no soap:Body");
            }
        }
        parser.nextTag();
        String namespace = parser.getNamespace();
        String name = parser.getName();
        Object body = read(parser);
        if ("Fault".equals(name) && ENV.equals(namespace)) {
            // The message is the whole Fault printed, such as Fault{faultcode=soap:Server;
            // faultstring=Bad; }, where ksoap2 fills separate fields.
            bodyIn = new SoapFault(String.valueOf(body));
        } else {
            bodyIn = body instanceof SoapObject ? body : new SoapObject(namespace, name);
        }
    }

    //reads the element the parser stands on: its child elements as properties, or its text when it has none
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String propertyName = parser.getName();
                object.addProperty(propertyName, read(parser));
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // Text comes back as a plain String, where ksoap2 gives a SoapPrimitive.
        return object.getPropertyCount() > 0 ? object : text.toString();
    }
}
