package es.galvatix.enjoycircuits;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BackgroundWorker {
    String address = "http://quiz-server.example/";

    //Las pantallas lo crean con su contexto; las peticiones no lo necesitan
    public BackgroundWorker(Context context) {
    }

    public String login(String nick, String pass) {
        return post("login.php", "nick", nick, "password", pass);
    }

    public String register(String nick, String pass, String university) {
        return post("register.php", "nick", nick, "password", pass, "university", university);
    }

    public String getData(String nick) {
        return post("getData.php", "nick", nick);
    }

    public String update1(String nick, String totPoints, String pointCuest, String results) {
        return post("update.php", "nick", nick, "totPoints", totPoints, "pointCuest", pointCuest, "results", results);
    }

    //Envía los pares nombre/valor por POST y devuelve la respuesta del servidor
    private String post(String page, String... fields) {
        try {
            StringBuilder data = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (i > 0) data.append("&");
                data.append(fields[i]).append("=").append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(address + page).openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = httpURLConnection.getOutputStream();
            out.write(data.toString().getBytes("UTF-8"));
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String linea;
            while ((linea = reader.readLine()) != null) sb.append(linea);
            reader.close();
            httpURLConnection.disconnect();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "Error de conexión";
        }
    }
}
