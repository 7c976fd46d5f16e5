package nornevik.app.todobox.etc;

import nornevik.app.todobox.datastructure.ToDo;

import java.util.ArrayList;

public class TodoListManage {
    /**
     * Replaced by the constructor's argument, so the empty list created here is never the one
     * sorted.
     */
    ArrayList<ToDo> TodoList = new ArrayList<ToDo>();
    /**
     * Counted once at construction; every sort loop runs over this many positions rather than the
     * list's current size.
     */
    private int TodoListSize;
    public TodoListManage(ArrayList<ToDo> mTodoList){
        this.TodoList = mTodoList;
        TodoListSize = TodoList.size();
    }

    /**
     * SORT_ORDER_INCR sorts ascending and SORT_ORDER_DECR sorts descending; any other value
     * leaves the list unchanged.
     */
    public void Sortbyid(int order){
        if(order==Define.SORT_ORDER_INCR){ //ASC
            // Example: ids 3,1,2 — pass 0 swaps 3 and 1 giving 1,3,2, then pass 1 swaps 3 and 2
            // giving 1,2,3.
            for (int i=0; i<TodoListSize; i++){
                for (int j=i+1; j<TodoListSize; j++){
                    if(TodoList.get(i).getId() > TodoList.get(j).getId()){
                        SwapTodo(TodoList.get(i),TodoList.get(j),i,j);
                    }
                }
            }
        }else if(order==Define.SORT_ORDER_DECR){ //DESC
            // Same passes with the comparison reversed, so the largest remaining id settles at
            // each position; equal ids are never swapped.
            for (int i=0; i<TodoListSize; i++){
                for (int j=i+1; j<TodoListSize; j++){
                    if(TodoList.get(i).getId()<TodoList.get(j).getId()){
                        SwapTodo(TodoList.get(i),TodoList.get(j),i,j);
                    }
                }
            }
        }
    }

    /**
     * Orders by getPriority with the same exchange passes and order constants as Sortbyid; any
     * other order value leaves the list as it was.
     */
    public void SortbyPriority(int order){
        if(order==Define.SORT_ORDER_INCR){ //ASC
            for (int i=0; i<TodoListSize; i++){
                for (int j=i+1; j<TodoListSize; j++){
                    if(TodoList.get(i).getPriority() > TodoList.get(j).getPriority()){
                        SwapTodo(TodoList.get(i),TodoList.get(j),i,j);
                    }
                }
            }
        }else if(order==Define.SORT_ORDER_DECR){ //DESC
            for (int i=0; i<TodoListSize; i++){
                for (int j=i+1; j<TodoListSize; j++){
                    if(TodoList.get(i).getPriority()<TodoList.get(j).getPriority()){
                        SwapTodo(TodoList.get(i),TodoList.get(j),i,j);
                    }
                }
            }
        }
    }

    public void SortbyTitle(int order){
        if(order==Define.SORT_ORDER_INCR){ //ASC
            for (int i=0; i<TodoListSize; i++){
                for (int j=i+1; j<TodoListSize; j++){
                    // String.compareTo compares UTF-16 code units case-sensitively, so "Zeta"
                    // sorts before "apple"; a null title would throw NullPointerException.
                    if(TodoList.get(i).getTitle().compareTo(TodoList.get(j).getTitle()) > 0){
                        SwapTodo(TodoList.get(i),TodoList.get(j),i,j);
                    }
                }
            }
        }else if(order==Define.SORT_ORDER_DECR){ //DESC
            for (int i=0; i<TodoListSize; i++){
                for (int j=i+1; j<TodoListSize; j++){
                    if(TodoList.get(i).getTitle().compareTo(TodoList.get(j).getTitle()) < 0){
                        SwapTodo(TodoList.get(i),TodoList.get(j),i,j);
                    }
                }
            }
        }
    }
    public void SortbyDue(int order){
        if(order==Define.SORT_ORDER_INCR){ //ASC
            for (int i=0; i<TodoListSize; i++){
                for (int j=i+1; j<TodoListSize; j++){
                    // Dates are compared only when both items are in DATE_BOX. It checks the year
                    // first, the month only when the years match, and the day only when the months
                    // match.
                    if( (TodoList.get(i).getDefinedBox() == Define.DATE_BOX) && (TodoList.get(j).getDefinedBox() == Define.DATE_BOX)) {
                        // Example: two dated items with equal years and months 5 and 3 fail the
                        // year test, pass the month test and are swapped, putting month 3 first;
                        // days are compared only when months also match.
                        if (TodoList.get(i).getDueYear() > TodoList.get(j).getDueYear()) {
                            SwapTodo(TodoList.get(i), TodoList.get(j), i, j);
                        } else if (TodoList.get(i).getDueYear() == TodoList.get(j).getDueYear()) {
                            if (TodoList.get(i).getDueMonth() > TodoList.get(j).getDueMonth()) {
                                SwapTodo(TodoList.get(i), TodoList.get(j), i, j);
                            } else if (TodoList.get(i).getDueMonth() == TodoList.get(j).getDueMonth()) {
                                if (TodoList.get(i).getDueDay() > TodoList.get(j).getDueDay()) {
                                    SwapTodo(TodoList.get(i), TodoList.get(j), i, j);
                                }
                            }
                        }
                    }else{
                        // If either item is not in DATE_BOX, the pair is ordered by box number alone.
                        if(TodoList.get(i).getDefinedBox()>TodoList.get(j).getDefinedBox()) {
                            SwapTodo(TodoList.get(i),TodoList.get(j),i,j);
                        }
                    }
                }
            }
        }else if(order==Define.SORT_ORDER_DECR){ //DESC
            // Mirrors the ascending case with every comparison reversed: dated pairs put the later
            // year, then month, then day first, and any other pair puts the higher box number
            // first.
            for (int i=0; i<TodoListSize; i++){
                for (int j=i+1; j<TodoListSize; j++){
                    if( (TodoList.get(i).getDefinedBox() == Define.DATE_BOX) && (TodoList.get(j).getDefinedBox() == Define.DATE_BOX)) {
                        if (TodoList.get(i).getDueYear() < TodoList.get(j).getDueYear()) {
                            SwapTodo(TodoList.get(i), TodoList.get(j), i, j);
                        } else if (TodoList.get(i).getDueYear() == TodoList.get(j).getDueYear()) {
                            if (TodoList.get(i).getDueMonth() < TodoList.get(j).getDueMonth()) {
                                SwapTodo(TodoList.get(i), TodoList.get(j), i, j);
                            } else if (TodoList.get(i).getDueMonth() == TodoList.get(j).getDueMonth()) {
                                if (TodoList.get(i).getDueDay() < TodoList.get(j).getDueDay()) {
                                    SwapTodo(TodoList.get(i), TodoList.get(j), i, j);
                                }
                            }
                        }
                    }else{
                        if(TodoList.get(i).getDefinedBox()<TodoList.get(j).getDefinedBox()) {
                            SwapTodo(TodoList.get(i),TodoList.get(j),i,j);
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the same list the constructor received, in the order left by the last sort.
     */
    public ArrayList<ToDo> getTodoList(){
        return this.TodoList;
    }
    /**
     * Callers pass the items currently at c1 and c2; writing j at c1 and i at c2 exchanges them
     * without changing the list's size.
     */
    private void SwapTodo(ToDo i,ToDo j,int c1,int c2){
        TodoList.set(c1,j);
        TodoList.set(c2,i);
    }
}
