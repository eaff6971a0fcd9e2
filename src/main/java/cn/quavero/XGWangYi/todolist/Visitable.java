/*
 * Lets each item report its layout id by calling the factory overload for its own type.
 */
package cn.quavero.XGWangYi.todolist;

public interface Visitable {
    int accept(ToDoTypeFactory typeFactory);
}
