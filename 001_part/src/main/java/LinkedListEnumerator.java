/*
 * Walks a LinkedList's entries from its start through each next link, handing out each entry's
 * val; pos holds the next entry and is null once the list is used up.
 */
import java.util.Enumeration;
import java.util.NoSuchElementException;

class LinkedListEnumerator implements Enumeration {
   protected LinkedListEntry pos;  

   public LinkedListEnumerator(LinkedList l) {
      pos = l.start;
   }

   public boolean hasMoreElements() {
      if (pos==null)
         return false;
      else
         return true;
   }

   public Object nextElement() {
      if (pos==null)
         throw new NoSuchElementException();

      LinkedListEntry r = pos;
      pos = pos.next;

      return r.val;
   }
}
