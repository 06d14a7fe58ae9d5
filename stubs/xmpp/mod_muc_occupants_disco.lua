-- Stands in for the chat service's room occupant list: adds one <occupant jid nick role/> element
-- per occupant (in the disco#info namespace, as the client's DiscoverInfo occupant parser reads it)
-- to the room's disco#info reply.
module:hook("muc-disco#info", function (event)
	for _, occupant in event.room:each_occupant() do
		event.reply:tag("occupant", { jid = occupant.bare_jid, nick = select(3, require"util.jid".split(occupant.nick)), role = occupant.role }):up();
	end
end);
