/*
 * A menu entry: the level id it starts and its label text, which stays null until setLabel.
 */
package q6;

public class MenuItem {
  public int id;
  public String message;

  public MenuItem(int itemId) {
    id = itemId;
  }

  public void setLabel(String text) {
    message = text;
  }

  public int getId() {
    return id;
  }

  public String getMessage() {
    return message;
  }
}
