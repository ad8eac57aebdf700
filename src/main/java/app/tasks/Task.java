/*
 * Unit of work with one run method that takes nothing and returns nothing.
 */
package app.tasks;

public interface Task<T> {
    void run();
}
