/*
 * Holds one leaderboard entry: a nick, a point total kept as text, and a university. getintPoints
 * parses the points, and compareTo orders entries by that value descending, so Collections.sort
 * puts the highest score first.
 */
package es.galvatix.enjoycircuits;

public class Item implements Comparable<Item> {
    private String name;
    private String points;
    private String universidad;

    public Item(String n, String po, String un) {
        name = n;
        points = po;
        universidad = un;
    }
    public String getPoints () {
        return  Double.toString(getintPoints());
    }
    public Double getintPoints () {
        // An empty points string counts as 0.0. Any other non-numeric text makes parseDouble throw
        // NumberFormatException.
        if (points.equals("")) return 0.0;
        else {
            // This truncates to two decimals rather than rounding. For example, "3.456" becomes
            // 345.6, is cast to 345, and ends as 3.45.
            return (int)(Double.parseDouble(points)*100)/100.0;
        }
    }
    public String getName() {
        return name;
    }
    public String getUniversidad() {
        return universidad;
    }

    @Override
    public int compareTo(Item others) {
        if (this.getintPoints() > others.getintPoints()) {
            return -1;
        }
        if (this.getintPoints() < others.getintPoints()) {
            return 1;
        }
        return 0;
    }

}
