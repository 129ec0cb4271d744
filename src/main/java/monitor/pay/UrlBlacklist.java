/*
 * Holds one shared keyword automaton and answers whether a text contains any keyword in a single
 * left-to-right pass. Keywords are first inserted into a fresh trie, then fail links and inherited
 * end flags are added breadth first, and only then is the new root published for searches.
 * Searches walk child edges and fall back along fail links, stopping at the first keyword end
 * reached.
 */
package monitor.pay;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

// Aho-Corasick automaton that checks a text against a list of keywords
public class UrlBlacklist {
    public UrlBlacklist() {
        // Starts with an empty root so containsKeyword works before any keywords are set and
        // matches nothing.
        root.set(new TrieNode());
    }

    public static UrlBlacklist getInstance() {
        return instance;
    }

    public static final UrlBlacklist instance = new UrlBlacklist();

    /**
     * Held in an AtomicReference so setKeywords can swap in a fully built automaton in one step; a
     * search that already read the old root finishes on it.
     */
    public final AtomicReference<TrieNode> root = new AtomicReference<>();

    public final void buildFailureLinks(final TrieNode root) {
        LinkedList<TrieNode> nodeQueue = new LinkedList<>();
        // Breadth-first order means a node's fail target, being shallower, already has its own
        // fail link and end flag when the node is handled.
        for (TrieNode node : root.children.values()) {
            node.fail = root; // 根节点的子节点的失败链接指向根节点
            nodeQueue.add(node); // 加入队列
        }

        while (!nodeQueue.isEmpty()) {
            TrieNode current = nodeQueue.poll();
            for (Map.Entry<Character, TrieNode> entry : current.children.entrySet()) {
                char c = entry.getKey();
                TrieNode child = entry.getValue();

                nodeQueue.add(child); // 将子结点加入队列
                // Follows the parent's fail chain to the longest suffix state that can extend by
                // c; the root's fail is null, so falling off it sends the child to the root.
                TrieNode fail = current.fail;

                // 寻找失败链接
                while (fail != null && !fail.children.containsKey(c)) {
                    fail = fail.fail;
                }
                // 更新失败链接
                child.fail = (fail == null) ? root : fail.children.get(c);
                // A keyword ending at the fail node also ends here.
                child.isEnd |= child.fail.isEnd;
            }
        }
    }

    /**
     * Walks or creates one node per character and marks the last as an end, so a keyword that is a
     * prefix of another shares its path.
     */
    public final void insertKeyword(TrieNode root, String keyword) {
        TrieNode current = root;
        for (char c : keyword.toCharArray()) {
            current = current.children.computeIfAbsent(c, k -> new TrieNode());
        }
        current.isEnd = true;
    }

    public boolean containsKeyword(String text) {
        TrieNode current = root.get();
        // With keywords abd and bc and text abc: a and b reach the ab node, c is missing there, so
        // its fail link to the b node is taken and bc is reached, returning true.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            while (current != null && !current.children.containsKey(c)) {
                current = current.fail;
            }
            // Only the root has a null fail link, so null means no state extends by c; the search
            // restarts at the root with the next character.
            if (current == null) {
                current = root.get();
                continue;
            }
            current = current.children.get(c);
            // The reached node's end flag also covers keywords that end along its fail links.
            if (current != null && current.isEnd) {
                return true; // 检查到了一个关键词
            }
        }
        return false;
    }

    /**
     * Builds the automaton off to the side and publishes it last, so a null list or keyword throws
     * before the current keywords are replaced.
     */
    public void setKeywords(List<String> keywords) {
        TrieNode newRoot = new TrieNode();
        for (String keyword : keywords) {
            insertKeyword(newRoot, keyword);
        }
        buildFailureLinks(newRoot);
        root.set(newRoot);
    }

    public static class TrieNode {
        public Map<Character, TrieNode> children = new HashMap<>();
        public TrieNode fail = null;
        public boolean isEnd = false;
    }
}
