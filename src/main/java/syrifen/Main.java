/*
 * Command-line entry point that passes eight positional arguments to ixnezo.print, in the order
 * listed in the comment inside main, and echoes each one when printing succeeds. Exceptions are
 * logged at SEVERE level instead of ending the program with a stack trace. These include the index
 * error thrown when fewer than eight arguments are given.
 */
package syrifen;

import IxneZo.ixnezo;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Main {
    public static void main(String[] args) {
             if (args.length==-1){
                 return;
             }
             new ixnezo();
             //Org,Print,szcode,sku,desc,price,iva,pv
             try {
                 // The arguments are echoed only on a true result. Failures surface through the
                 // catch block instead.
                 if (ixnezo.print(args[0], args[1], args[2], args[3], args[4], args[5], args[6],args[7])){
                 System.out.println("Argumento: " + args[0]);
                 System.out.println("Argumento: " + args[1]);
                 System.out.println("Argumento: " + args[2]);
                 System.out.println("Argumento: " + args[3]);
                 System.out.println("Argumento: " + args[4]);
                 System.out.println("Argumento: " + args[5]);
                 
                 System.out.println("Argumento: " + args[6]);
                 System.out.println("Argumento: " + args[7]);
                 }
             } catch (Exception ex) {
                 Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
             } 
    }
   
}
