package taskserver;

import com.ibm.task.api.HumanTaskManagerHome;
import com.ibm.task.api.HumanTaskManagerService;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.RunScript;

/**
 * Stand-in for the task manager server: the home that an application server would bind in its
 * naming service. Each home has its own H2 in-memory database, made from the schema of the
 * published views and the caller's data file. The logged-on user, and whether that user is a task
 * system administrator, are given here in place of a sign-in.
 */
public class TaskServerHome implements HumanTaskManagerHome
{
    private static int databases = 0;

    private final Connection connection;
    private final String user;
    private final boolean administrator;

    /**
     * @param dataFile      the class path resource of the SQL that fills the views
     * @param user          the logged-on user
     * @param administrator whether that user is a task system administrator
     */
    public TaskServerHome(String dataFile, String user, boolean administrator) throws SQLException
    {
        synchronized (TaskServerHome.class)
        {
            databases++;
            this.connection = DriverManager.getConnection("jdbc:h2:mem:taskserver" + databases);
        }
        runScript("/taskserver/schema.sql");
        runScript(dataFile.startsWith("/") ? dataFile : "/" + dataFile);
        this.user = user;
        this.administrator = administrator;
    }

    public HumanTaskManagerService create()
    {
        return new TaskServerService(connection, user, administrator);
    }

    private void runScript(String resource) throws SQLException
    {
        RunScript.execute(connection,
            new InputStreamReader(TaskServerHome.class.getResourceAsStream(resource), StandardCharsets.UTF_8));
    }
}
