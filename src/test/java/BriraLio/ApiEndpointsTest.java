/*
 * Checks that ApiEndpoints.endpointsFor maps a table name, written in any case, to its endpoint
 * path templates, and gives null for an unknown or null name.
 */
package BriraLio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ApiEndpointsTest {
    @Test
    void givesTemplatesPerTableInAnyCase() {
        assertArrayEquals(new String[] { "tasks/{parenttaskid}/subtasks" }, ApiEndpoints.endpointsFor("subtasks"));
        assertArrayEquals(new String[] { "events" }, ApiEndpoints.endpointsFor("Events"));
        // The TaskStatuses table reads from a task_counts endpoint.
        assertEquals("projects/{projectid}/task_counts", ApiEndpoints.endpointsFor("TASKSTATUSES")[0]);
    }

    @Test
    void unknownOrNullTableGivesNull() {
        assertNull(ApiEndpoints.endpointsFor("nosuchtable"));
        assertNull(ApiEndpoints.endpointsFor(null));
    }
}
