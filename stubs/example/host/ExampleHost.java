package example.host; public final class ExampleHost { private ExampleHost() {} public static void main(String[] a) {} }
