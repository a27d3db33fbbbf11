/**
 * Node holding one non-null value with links to its neighbours.
 */
class LinkedListEntry {
  protected Object val;
  protected LinkedListEntry next;
  protected LinkedListEntry prev;
  public LinkedListEntry(Object o) {
    if (o == null) throw new NullPointerException();
    val = o;
  }
}
