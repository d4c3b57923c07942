/*
 * Connects through IAAbstractCLIClientDatabase with host, user and password taken from system
 * properties or their defaults. It asks the database for the current user and database name, then
 * checks that answer and that the connection was closed once the client finished.
 */
package org.zenvavo.mobeedo.client.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;

import org.junit.Test;

/**
 * The database base connects to PostgreSQL on this machine (.ci/run starts it with the
 * role and database mobeedo; -Dmobeedo.db.host, .user, .passwd point elsewhere).
 */
public class IAAbstractCLIClientDatabaseTest {

	/**
	 * onRun works on the open jdbcConnection and keeps the first column of the single result row.
	 */
	static class Query extends IAAbstractCLIClientDatabase {
		String strAnswer;

		@Override
		public void onRun() throws Exception {
			// Concatenates the server's current user and database into one "user@database" string.
			ResultSet result = jdbcConnection.createStatement().executeQuery("select current_user || '@' || current_database()");
			result.next();
			strAnswer = result.getString(1);
		}
	}

	@Test
	public void connectsWithHostUserAndPassword() throws Exception {
		String strHost = System.getProperty("mobeedo.db.host", "127.0.0.1:5432/mobeedo");
		String strUser = System.getProperty("mobeedo.db.user", "mobeedo");
		Query query = new Query();
		query.startClient(new String[] {"--host=" + strHost, "--user=" + strUser,
				"--passwd=" + System.getProperty("mobeedo.db.passwd", "mobeedo"), "--verbose=0"});
		assertEquals(strUser + "@" + strHost.substring(strHost.indexOf('/') + 1), query.strAnswer);
		// Shows that startClient closes the connection after onRun returns.
		assertTrue(query.jdbcConnection.isClosed());
	}
}
