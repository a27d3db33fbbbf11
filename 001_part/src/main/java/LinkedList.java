/*
 * Keeps objects in a doubly linked chain of LinkedListEntry nodes between start and end, with
 * numElements counting them. Adding appends at end or links a new node before an existing one;
 * removal and lookup both go through find, which matches by identity rather than equals, so an
 * equal but distinct object is not found.
 */
import java.util.Enumeration;

/*
LinkedList - klasa implementuje prosta liste dwukierunkowa.
Element zawsze jest dodawany na koniec listy lub wstawiany przed
istniejacy. Usuniecie zwraca odpowiedz, czy operacja sie udala
czy nie.
*/
class LinkedList {
  protected LinkedListEntry start;
  protected LinkedListEntry end;
  protected int numElements;

  public boolean isEmpty() {
    if (start != null)
      return false;
    else
      return true;
  }

  public boolean contains(Object val) {
    if (find(val) == null)
      return false;
    else
      return true;
  }

  public Enumeration elements() {
    return new LinkedListEnumerator(this);
  }

  public boolean removeElement(Object val) {
    LinkedListEntry l;

    if (val == null) throw new NullPointerException();

    if ((l = find(val)) == null)
      return false;

    numElements--;

    // Unlinking must fix both neighbours: a node at either end moves start or end instead, so
    // removing the only node leaves both null.
    if (l == start) {
      start = l.next;
    } else {
      l.prev.next = l.next;
    }
    if (l == end) {
      end = l.prev;
    } else {
      l.next.prev = l.prev;
    }

    return true;
  }

  public void addElement(Object val) {
    LinkedListEntry l;

    if (val == null) throw new NullPointerException();
    l = new LinkedListEntry(val);
    numElements++;
    if (start == null) {
      start = l;
      end = l;
      return;
    }
    end.next = l;
    l.prev = end;
    end = l;
    return;
  }

  public void insertElementAt(Object val, Object where) {
    LinkedListEntry l, n;

    if (val == null || where == null)
      throw new NullPointerException();

    if ((l = find(where)) == null)
      throw new NullPointerException();

    n = new LinkedListEntry(val);
    numElements++;

    n.next = l;
    n.prev = l.prev;
    if (l == start)
      start = n;
    else
      l.prev.next = n;
    l.prev = n;
  }

  /**
   * Walks from start and returns the first node whose value is the same object as val; a null val
   * or an empty list gives null.
   */
  private LinkedListEntry find(Object val) {
    if (isEmpty() || val == null)
      return null;

    for (LinkedListEntry l = start; l != null; l = l.next)
      if (l.val == val)
        return l;
    return null;
  }
}
