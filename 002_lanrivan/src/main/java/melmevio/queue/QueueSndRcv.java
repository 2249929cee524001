package melmevio.queue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/*********************************
 * Очередь команд/сообщений сеанса обмена (FIFO)
 * 
 * Заполняется потоком сессии, выбирается потоком сеанса обмена,
 * поэтому все методы синхронизированы.
 *********************************
 */
public class QueueSndRcv<T> implements Iterable<T> {
	
	/* хранилище очереди: живой список, сортируется на месте (ControlMessages) */
	public List<T> storage = new LinkedList<T>();
	
	/* добавить в конец очереди */
	public synchronized boolean add(T item){
		return storage.add(item);
	}
	
	/* текущее количество элементов */
	public synchronized int getSize(){
		return storage.size();
	}
	
	/* первый элемент без удаления (null - если пусто) */
	public synchronized T peekFirst(){
		// LinkedList stores null items, so null here also means a stored null.
		return storage.isEmpty() ? null : storage.get(0);
	}
	
	/* выбрать и удалить первый элемент (null - если пусто) */
	public synchronized T pollFirst(){
		return storage.isEmpty() ? null : storage.remove(0);
	}
	
	/* последний элемент без удаления (null - если пусто) */
	public synchronized T peekLast(){
		return storage.isEmpty() ? null : storage.get(storage.size() - 1);
	}
	
	/* выбрать и удалить последний элемент (null - если пусто) */
	public synchronized T pollLast(){
		return storage.isEmpty() ? null : storage.remove(storage.size() - 1);
	}
	
	/* очистка */
	public synchronized void clear(){
		storage.clear();
	}
	
	/* удалить заданный элемент; true - если удален */
	public synchronized boolean remove(T item){
		// Only the first element equal to item is removed.
		return storage.remove(item);
	}
	
	/* обход в порядке очереди; после remove() через очередь итератор берется заново */
	@Override
	public synchronized Iterator<T> iterator(){
		// Only creating the iterator is under the lock. Iterate only while no other thread changes
		// the queue.
		return storage.iterator();
	}
}
