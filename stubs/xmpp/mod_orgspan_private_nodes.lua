-- Stands in for the chat service's private per-user nodes. Nodes named orgspan:* on this pubsub
-- service are private per user: every request for such a node is served from the requesting user's
-- own PEP service (mod_pep on the parent host), so each user sees only their own
-- orgspan:activeChats / orgspan:focus. Nodes are created on first use. A focus item published with
-- a second (focusV2) payload keeps its first one, as a pubsub item holds exactly one.
local jid_split = require "util.jid".split;
local st = require "util.stanza";
local parent = module:get_option_string("orgspan_parent_host", (module.host:gsub("^[^.]+%.", "")));
local prefix = module:get_option_string("orgspan_node_prefix", "orgspan:");

local function pep_env() return prosody.hosts[parent] and prosody.hosts[parent].modules.pep; end
module:log("info", "orgspan private nodes on %s, parent %s", module.host, parent);

local function private_node_of(stanza)
	local el = stanza.tags[1];
	for child in el:childtags() do
		local node = child.attr.node;
		if node and node:sub(1, #prefix) == prefix then return node, child; end
	end
end

local function ensure_node(username, node)
	local service = pep_env().get_pep_service(username);
	if not service.nodes[node] then
		service:create(node, true, { access_model = "whitelist"; persist_items = true; max_items = 256; });
	end
	return service;
end

local function handle(event)
	local stanza = event.stanza;
	local node, child = private_node_of(stanza);
	if not node then return; end                    -- ordinary node: mod_pubsub handles it
	local username, host = jid_split(stanza.attr.from);
	if host ~= parent or not username then return; end
	ensure_node(username, node);
	if child.name == "publish" then
		for item in child:childtags("item") do
			local first = item.tags[1];
			if first and #item.tags > 1 then
				item.tags = { first };
				for i = #item, 1, -1 do
					if item[i] ~= first then table.remove(item, i); end
				end
			end
		end
	end
	if child.name == "retract" and not child.attr.notify then child.attr.notify = "true"; end
	local to = stanza.attr.to;
	stanza.attr.to = username .. "@" .. parent;     -- mod_pep picks the service from 'to'
	local ret = pep_env().handle_pubsub_iq(event);
	stanza.attr.to = to;
	return ret;
end
module:hook("iq/host/http://jabber.org/protocol/pubsub:pubsub", handle, 200);
module:hook("iq/host/http://jabber.org/protocol/pubsub#owner:pubsub", handle, 200);

-- Smack's PubSubManager.getNode() first asks disco#info for the node and wants a pubsub/leaf identity.
module:hook("host-disco-info-node", function (event)
	local node = event.node;
	if node:sub(1, #prefix) ~= prefix then return; end
	local username, host = jid_split(event.stanza.attr.from);
	if host ~= parent or not username then return; end
	ensure_node(username, node);
	event.reply:tag("identity", { category = "pubsub", type = "leaf" }):up();
	event.reply:tag("feature", { var = "http://jabber.org/protocol/pubsub" }):up();
	event.origin.send(event.reply);   -- answer here: mod_pubsub would reply item-not-found
	return true;
end, 200);

-- The client asks for these nodes as soon as its connection is created, before it logs in. A stream
-- that is not authenticated yet is not routed: its stanza fires here unrouted, and the node's
-- identity is answered for every user alike (the node itself is picked once the user is known).
module:hook("stanza/iq/http://jabber.org/protocol/disco#info:query", function (event)
	local origin, stanza = event.origin, event.stanza;
	local node = stanza.tags[1].attr.node;
	if origin.type ~= "c2s_unauthed" or stanza.attr.type ~= "get" or not node or node:sub(1, #prefix) ~= prefix then return; end
	origin.send(st.reply(stanza):query("http://jabber.org/protocol/disco#info", { node = node })
		:tag("identity", { category = "pubsub", type = "leaf" }):up()
		:tag("feature", { var = "http://jabber.org/protocol/pubsub" }):up());
	return true;
end);
