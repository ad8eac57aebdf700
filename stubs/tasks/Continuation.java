/*
 * Stand-in for the Google Play services Tasks API's continuation (not served to this build): the
 * step run with a finished task, giving the next result or task.
 */
package tasks;

public interface Continuation {

    Object then(Task task) throws Exception;
}
