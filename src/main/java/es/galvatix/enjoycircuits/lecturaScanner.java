/*
 * Splits text into lists of tokens with java.util.Scanner. leerSeparado and leerCampos read a
 * whole stream and then close it; leerSeparado splits on a delimiter pattern the caller gives, and
 * leerCampos splits on ';' and then on ','. ScannerString splits a string already in memory. If
 * reading fails, the exception is printed and whatever list was built so far is returned.
 */
package es.galvatix.enjoycircuits;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class lecturaScanner {

    public lecturaScanner() {
    }

    public ArrayList<String> leerSeparado(InputStream res, String st) {
        ArrayList<String> lista = new ArrayList<>();
        try {
            // Para leer de un archivo de recursos


            byte[] buffer = new byte[res.available()];
            res.read(buffer);
            res.close();
            // new String(byte[]) decodes the bytes with the platform default charset.
            String s = new String(buffer); //  Pasamos toda la información del fichero a un String
            // st is a regular expression, so characters such as '|' or '.' must be escaped by the
            // caller.
            Scanner  separado = new Scanner(s).useDelimiter(st); // Ponemos en separador
            while (separado.hasNext()){
                lista.add(separado.next());
            }
        } catch (
                Exception e
                ) {
            e.printStackTrace();
        }


        return lista;
    }
    public ArrayList<String> leerCampos(InputStream res) {
        ArrayList<String> lista = new ArrayList<>();
        try {
            byte[] buffer = new byte[res.available()];
            res.read(buffer);
            res.close();
            String s = new String(buffer); //  Pasamos toda la información del fichero a un String
            Scanner  separado = new Scanner(s).useDelimiter(";"); // Ponemos en separador
            while (separado.hasNext()){
                // Each ';' piece is split again on ',' and every token goes into one flat list.
                // For example, "a,b;c" gives [a, b, c], so the ';' grouping is not kept in the
                // result.
                Scanner  separado2 = new Scanner(separado.next()).useDelimiter(",");
                while (separado2.hasNext()){
                    lista.add(separado2.next());
                }
                separado2.close();
            }
            separado.close();
        } catch (
                Exception e
                ) {
            e.printStackTrace();
        }


        return lista;
    }

    /**
     * menupreguntas uses this method with "/" to take one block's result string out of the full
     * results field.
     */
    public ArrayList<String> ScannerString(String datos,String st) {
        ArrayList<String> lista = new ArrayList<>();

            Scanner  separado = new Scanner(datos).useDelimiter(st); // Ponemos en separador
            while (separado.hasNext()){
                lista.add(separado.next());
            }


        return lista;
    }
}
