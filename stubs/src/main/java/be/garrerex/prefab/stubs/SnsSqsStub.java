/*
 * Stand-in for AWS SNS and SQS: an in-memory HTTP server on localhost answering only CreateQueue, ListQueues,
 * DeleteQueue, CreateTopic, ListTopics and DeleteTopic as the AWS SDK v2 clients send them. Tests start it.
 */
package be.garrerex.prefab.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class SnsSqsStub {

    private final Set<String> queueUrls = new ConcurrentSkipListSet<>();
    private final Set<String> topicArns = new ConcurrentSkipListSet<>();
    private final HttpServer server;

    public SnsSqsStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        byte[] response = (target != null ? sqs(target.substring(target.indexOf('.') + 1), body) : sns(body))
                .getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, response.length);
        exchange.getResponseBody().write(response);
        exchange.close();
    }

    private String sqs(String action, String body) {
        return switch (action) {
            case "CreateQueue" -> {
                String url = "http://localhost:" + port() + "/000000000000/" + jsonField(body, "QueueName");
                queueUrls.add(url);
                yield "{\"QueueUrl\":\"" + url + "\"}";
            }
            // All queues come back in one response; real SQS ListQueues honours QueueNamePrefix
            // and paging, which this stub ignores.
            case "ListQueues" -> queueUrls.stream().map(url -> "\"" + url + "\"")
                    .collect(Collectors.joining(",", "{\"QueueUrls\":[", "]}"));
            case "DeleteQueue" -> {
                // Deleting an unknown queue URL answers {} here, while SQS answers with a
                // QueueDoesNotExist error.
                queueUrls.remove(jsonField(body, "QueueUrl"));
                yield "{}";
            }
            default -> throw new IllegalArgumentException("Unsupported SQS action " + action);
        };
    }

    private String sns(String body) {
        Map<String, String> form = Arrays.stream(body.split("&")).map(pair -> pair.split("=", 2))
                .collect(Collectors.toMap(pair -> pair[0], pair -> URLDecoder.decode(pair[1], StandardCharsets.UTF_8)));
        String action = form.get("Action");
        String result = switch (action) {
            case "CreateTopic" -> {
                String arn = "arn:aws:sns:us-east-1:000000000000:" + form.get("Name");
                topicArns.add(arn);
                yield "<TopicArn>" + arn + "</TopicArn>";
            }
            // All topics come in one page with no NextToken, unlike SNS, which pages its
            // ListTopics results.
            case "ListTopics" -> topicArns.stream().map(arn -> "<member><TopicArn>" + arn + "</TopicArn></member>")
                    .collect(Collectors.joining("", "<Topics>", "</Topics>"));
            case "DeleteTopic" -> {
                topicArns.remove(form.get("TopicArn"));
                yield "";
            }
            default -> throw new IllegalArgumentException("Unsupported SNS action " + action);
        };
        return "<" + action + "Response><" + action + "Result>" + result + "</" + action + "Result></" + action + "Response>";
    }

    private static String jsonField(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : null;
    }
}
