/*
 * Builds a ZPL label for one product (description, barcode, price breakdown with tax and total,
 * and text lines for the code and SKU) and sends it as a raw job to a named printer through a CUPS
 * server. The single static method assembles the label text from its arguments, encodes it, looks
 * up the printer by URL on the CUPS host and submits one copy. The host comes from the cups.host
 * system property, or a built-in default when that is unset. Port 631 is used both for the client
 * and in the printer URL.
 */
package IxneZo;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.print.DocFlavor;

import org.cups4j.CupsClient;
import org.cups4j.CupsPrinter;
import org.cups4j.PrintJob;

public class ixnezo  {
                
                /**
                 * Returns false without contacting CUPS when desc is null. Otherwise it returns
                 * true once the job has been handed to the printer, and connection or print errors
                 * propagate as exceptions.
                 */
                public static boolean print(String Org,String Print,String szcode,String sku, String desc, String price,String iva, String pv ) throws Exception {
                // Earlier label layout, replaced by the one assigned right after it
                String label = "^XA\n"+
                                "^FX DIMENSIONES: 7.8 X 2.8 CM\n\n"+
                                "^FX ORGANIZACION\n"+
                                "^CFA,22\n"+
                                "^A0,20\n"+
                                "^FX FIN ORGANIZACION\n\n"+
                                "^FX DESCRIPCION PRODUCTO\n"+
                                "^A0,36\n"+
                                "^FO30,55^FD"+desc+"^FS\n"+
                                "^FX FIN DESCRIPCION PRODUCTO\n\n"+
                                "^FX SECCION CODIGO DE BARRA\n"+
                                "^BEo,h,f,g^BEN,50,Y,N,A0\n"+
                                "^FO30,90^BY2^BEN,60,N,N^FD"+szcode+"^FS\n"+
                                "^FX FIN CODIGO DE BARRA\n\n"+        
                                "^FX PRECIO\n" +
                                "^A0,60\n" +
                                "^FO240,110,^FD    #  "+pv+"^FS" +  
                                "\n^FX FIN PRECIO\n\n" + 
                                "^FX CODIGO BIO - SKU\n" +
                                "^A0,20\n" +
                                "^FR^FO30,165^A0N,20,30^FD"+szcode+"^FR^FS\n" +
                                "^FR^FO30,185^A0N,20,30^FD"+sku+"^FR^FS\n" +
                                "^FX FIN CODIGO BIO\n\n"+
                                "^XZ";
                // Fields are placed with ^FO x,y offsets in dots. The description sits at row 50,
                // the barcode at row 90 with module width 2 (^BY2) and height 60, the price block
                // starts at column 240, and the code and SKU lines sit at rows 165 and 185. Price
                // values are inserted verbatim, so callers must pass them already formatted.
                label = "^XA\n^CI28\n"+
                                "^FX DIMENSIONES: 7.8 X 2.8 CM\n\n"+
                                "^FX ORGANIZACION\n"+
                                "^CFA,22\n"+
                                "^A0,20\n\n"+
                                "^FX DESCRIPCION PRODUCTO\n"+
                                "^A0,36\n"+
                                "^FO30,50^FD"+desc+"^FS\n"+
                                "^FX FIN DESCRIPCION PRODUCTO\n\n"+
                                "^FX SECCION CODIGO DE BARRA\n"+
                                "^BEo,h,f,g^BEN,50,Y,N,A0\n"+
                                "^FO30,90^BY2^BEN,60,N,N^FD"+szcode+"^FS\n"+
                                "^FX FIN CODIGO DE BARRA\n\n"+        
                                "^FX PRECIO\n" +
                                "^A0, 16\n" +
                                "^FO240,90,^FDPVMP"+"    S/IVA: "+price+"   IVA:   Bs.    "+iva+"^FS\n^A0,22\n^FO240,110,^FDTOTAL A PAGAR^FS\n^A0,60\n^FO240,140,^FDBs. "    +pv+"^FS" +
                                "\n^FX FIN PRECIO\n\n" + 
                                "^FX CODIGO BIO - SKU\n" +
                                "^A0,20\n" +
                                "^FR^FO30,165^A0N,20,30^FD"+szcode+"^FS\n" +
                                "^FR^FO30,185^A0N,20,30^FD"+sku+"^FS\n" +
                                "\n^FX FIN CODIGO BIO\n\n"+
                                "^XZ";
                
                // Only desc is checked here. Any other null argument has already been concatenated
                // into the label as the text "null".
                if (desc == null){
                    System.err.println("[Impresion de Etiqueta] servicio o producto no valido.");
                    return false;
                }
                DecimalFormat formatea = new DecimalFormat("##,###,##0.00");
                
		// Setting -Dcups.host overrides the default. The same host is reused in the printer URL
		// below, so the client and the printer lookup always target one server.
		String host = System.getProperty("cups.host", "172.30.143.117");
		CupsClient CPC = new CupsClient(host, 631);
                DocFlavor psInFormat = null;
                // Encoded as UTF-8, which the label announces to the printer with ^CI28.
                byte[] data = label.getBytes(StandardCharsets.UTF_8);
                psInFormat = DocFlavor.BYTE_ARRAY.AUTOSENSE;
                boolean result=false;
                // Print is the CUPS queue name and is appended directly to the /printers/ path, so
                // it must be valid as a URL path segment.
                URL url = new URL("http://"+host+":631/printers/"+Print);
		CupsPrinter cupsPrinter = CPC.getPrinter(url);
                HashMap<String,String> map = new HashMap<>();
        // Send the ZPL commands to the printer without CUPS filtering
        map.put("document-format", "application/vnd.cups-raw");
        
		// Builds a single-copy, simplex job that carries the encoded label bytes together with the
		// raw-format attribute set above.
		PrintJob printJob = new PrintJob.Builder(data)
        .jobName("Test Page")
        .userName("userprint")
        .copies(1)
        .duplex(false)
                .attributes(map)
        .build();
		
                if (printJob.equals(null)){
                        System.out.println("Disculpe, No se pudo conectar con la impresora");
                        result=false;
                } else {
                result=true;
                // result is set before print is called. If print throws, the exception escapes and
                // the method returns no value.
                cupsPrinter.print(printJob);
                System.out.println("Impresion culminada");
                }
                return result;
        }
}
