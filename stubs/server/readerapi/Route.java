/*
 * Part of the reader API replacement (stubs/server): the handler of one path, registered with
 * ReaderApiServer.route(path, handler).
 */
package readerapi;

public interface Route {

    /** Answers one request; throw Reply.refused(message) to answer code "10001". */
    Reply handle(Request request);
}
