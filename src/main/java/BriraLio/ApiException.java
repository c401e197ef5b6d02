/*
 * Checked exception that adds no members, so it carries no message or cause.
 */
package BriraLio;

public class ApiException extends Exception {}
